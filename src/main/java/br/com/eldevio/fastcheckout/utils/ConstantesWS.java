package br.com.eldevio.fastcheckout.utils;

public class ConstantesWS {

    //Construtor privado evitando que a classe seja instanciada
    private ConstantesWS(){

    }

    //Caminho para o serviço mobile
    public static final String WEBSERVICE_PATH = "WS/Servico.svc/MobileWeb";

    public static final String SERVER_REVENDA = "https://secundario.servidor.example/";
    public static final String SERVER_AMBEV = "https://principal.servidor.example/";
}
