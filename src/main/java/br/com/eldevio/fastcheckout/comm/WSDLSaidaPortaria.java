package br.com.eldevio.fastcheckout.comm;

import br.com.eldevio.fastcheckout.FastCheckoutApplication;
import br.com.eldevio.fastcheckout.utils.FastCheckoutPreferences;

public class WSDLSaidaPortaria {

    private static String getFullFrag() {
        String servidor = FastCheckoutPreferences.obterEnderecoServidor(FastCheckoutApplication.getContext());
        return servidor + "WS/Servico.svc/MobileWeb";
    }

    public static final String AUTENTICACAO = getFullFrag() + "/AutenticarUsuarioPromax";
    public static final String BUSCAR_LISTA_VEICULOS = getFullFrag() + "/BuscarListaVeiculos";
    public static final String BUSCAR_LISTA_UNIDADES_NEGOCIO = getFullFrag() + "/BuscarListaUnidadesNegocioMobile";
    public static final String REGISTRAR_SAIDA_PORTARIA = getFullFrag() + "/RegistrarSaidaPortariaComHora";

    private WSDLSaidaPortaria() {
    }
}
