package br.com.eldevio.fastcheckout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here (README): opens the launcher activity that the manifest names, follows it
 * to the screen it opens, prints that screen's name and saves a picture of it as
 * target/tela-inicial.png. Not part of the plain test run: mvn -B test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Intent lancador = TesteApp.app().getPackageManager().getLaunchIntentForPackage(TesteApp.app().getPackageName());
        Activity inicial = TesteApp.abrir(lancador);
        Intent proxima = shadowOf(inicial).getNextStartedActivity();
        Activity tela = proxima == null ? inicial : TesteApp.abrir(proxima);
        shadowOf(Looper.getMainLooper()).idle();

        View decor = tela.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(imagem));
        File arquivo = new File("target", "tela-inicial.png");
        try (OutputStream out = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela aberta: " + tela.getClass().getSimpleName() + " (" + arquivo.getAbsolutePath() + ")");
    }
}
