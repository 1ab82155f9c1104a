/*
 * Hosts the signed-in screen: a toolbar titled with the app version, a navigation drawer whose
 * header shows the stored user name, and a fragment container that starts with
 * FastCheckoutFragment. The drawer's checkout item puts that fragment back only when it is not
 * already in the container. The logout item, when the network is available, clears preferences and
 * returns to LoginActivity. As on the login screen, the back key is consumed.
 */
package br.com.eldevio.fastcheckout.apresentacao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.eldevio.fastcheckout.BuildConfig;
import br.com.eldevio.fastcheckout.R;
import br.com.eldevio.fastcheckout.utils.ConectividadeUtil;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null check covers the case where no support action bar is available, which would
        // otherwise make setTitle throw.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Fast Checkout - v" + BuildConfig.VERSION_NAME);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        mFrameLayout = findViewById(R.id.fragment_container);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header index 0 is the first header view of the navigation drawer, which holds the user
        // name label.
        TextView watcherName = navigationView.getHeaderView(0).findViewById(R.id.watcher_name);
        watcherName.setText(FastCheckoutPreferences.obterNomeUsuario(this));

        // Every onCreate, including a recreation, replaces the container's content with a fresh
        // FastCheckoutFragment.
        createTransactionForFragment(FastCheckoutFragment.newInstance(this));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navdrawer_fast_checkout:
                // This avoids replacing a fragment that is already showing, which would discard
                // its state.
                if (!isFastCheckoutFragmentAdded()) {
                    createTransactionForFragment(FastCheckoutFragment.newInstance(this));
                }
                break;
            case R.id.navdrawer_logout:
                // Logout is allowed only while the network is available; otherwise a snackbar
                // shows the no-connection text and the user stays signed in.
                if (ConectividadeUtil.isNetworkAvailable(this)) {
                    logout();
                } else {
                    exibirErro(getString(R.string.no_connection));
                }
                break;
            default:
                break;
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected drawer entry.
        return true;
    }

    private void exibirErro(String mensagem) {
        Snackbar snackbar = Snackbar
                .make(mFrameLayout, mensagem, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.WHITE);

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

    private void createTransactionForFragment(Fragment fragmentToShow) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragmentToShow);
        // commit() schedules the replacement instead of running it at once, so findFragmentById
        // may not see the new fragment until the transaction executes.
        transaction.commit();
    }

    private boolean isFastCheckoutFragmentAdded() {
        // The cast relies on the container only ever holding a FastCheckoutFragment, since
        // createTransactionForFragment is only called with one here. A fragment of another type
        // would make this cast throw.
        FastCheckoutFragment fastCheckoutFragment = (FastCheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fastCheckoutFragment != null && fastCheckoutFragment.isAdded();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void logout() {
        // Preferences are cleared before LoginActivity starts, and finish() drops this screen so
        // back can't return to it.
        FastCheckoutPreferences.limparPreferencias(this);

        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }
}
