/*
 * Holds the web service endpoint URLs, each formed as the server address stored in the app
 * preferences, plus the service path, plus an operation name.
 */
package br.com.eldevio.fastcheckout.comm;

import br.com.eldevio.fastcheckout.FastCheckoutApplication;
import br.com.eldevio.fastcheckout.utils.ConstantesWS;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

public class WSDLSaidaPortaria {

    private static String getEnderecoServicoMobile() {
        String servidor = FastCheckoutPreferences.obterEnderecoServidor(FastCheckoutApplication.getContext());
        return servidor + ConstantesWS.WEBSERVICE_PATH;
    }

    /**
     * These are evaluated once, when the class is initialized, so a server address saved later is
     * not picked up by these constants within the same process.
     */
    public static final String AUTENTICACAO = getEnderecoServicoMobile() + "/AutenticarUsuarioPromax";
    public static final String BUSCAR_LISTA_VEICULOS = getEnderecoServicoMobile() + "/BuscarListaVeiculos";
    public static final String BUSCAR_LISTA_UNIDADES_NEGOCIO = getEnderecoServicoMobile() + "/BuscarListaUnidadesNegocioMobile";
    public static final String REGISTRAR_SAIDA_PORTARIA = getEnderecoServicoMobile() + "/RegistrarSaidaPortariaComHora";

    private WSDLSaidaPortaria() {
    }
}
