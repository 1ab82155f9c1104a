/*
 * Stand-in for the company's web service (<server>WS/Servico.svc/MobileWeb/), which can't be had
 * here: not the real server. A small HTTP server on localhost that answers the four operations the
 * app calls from the data in stubs/dados.json, keeping its sessions and recorded exits in memory.
 */
package servico;

import br.com.eldevio.fastcheckout.dominio.model.RetornoAutenticacaoMpdModel;
import br.com.eldevio.fastcheckout.dominio.model.RetornoRequisicaoMpdModel;
import br.com.eldevio.fastcheckout.dominio.model.UnidadeNegocioModel;
import br.com.eldevio.fastcheckout.dominio.model.VeiculoModel;
import br.com.eldevio.fastcheckout.wrapper.RetornoAutenticacaoMpdWrapper;
import br.com.eldevio.fastcheckout.wrapper.RetornoRequisicaoMpdWrapper;
import br.com.eldevio.fastcheckout.wrapper.UnidadeNegocioWrapper;
import br.com.eldevio.fastcheckout.wrapper.VeiculoWrapper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServicoMobileWebStub {

    private static final String CAMINHO = "/WS/Servico.svc/MobileWeb/";
    /** The one instance of a test run, its server while it listens, and its port. */
    private static ServicoMobileWebStub emExecucao;
    private static HttpServer servidorEmExecucao;
    private static int portaEmExecucao;

    /** What the data file holds. */
    static class Dados {
        List<UnidadeNegocioModel> UnidadesNegocio;
        List<Usuario> Usuarios;
        /** The vehicles waiting to leave, by unit code; a motivoSituacao marks one as blocked. */
        Map<String, List<VeiculoModel>> Veiculos;
    }

    static class Usuario {
        String Login;
        String Usuario;
        String Senha;
        String Nome;
        boolean FastCheckout;
        List<String> Unidades;
    }

    /** An exit that the service recorded. */
    public static class Saida {
        public String unidade, idUsuario, cpfMot, placa1, placa2, placa3, horaAtual;
        public boolean utilizaPontoApoio;
        public int fase;
    }

    private final Dados dados;
    private final Map<String, Usuario> sessoes = new HashMap<>();
    private final List<Saida> saidas = new ArrayList<>();

    ServicoMobileWebStub(String arquivoDados) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(arquivoDados)), StandardCharsets.UTF_8);
        dados = new Gson().fromJson(json, Dados.class);
    }

    /**
     * Starts the one instance of this test run on a free port, or has it listen again on the same
     * port after parar; answers its address.
     */
    public static synchronized String iniciar() throws IOException {
        if (emExecucao == null) {
            emExecucao = new ServicoMobileWebStub("stubs/dados.json");
        }
        if (servidorEmExecucao == null) {
            servidorEmExecucao = emExecucao.escutar(portaEmExecucao);
            portaEmExecucao = servidorEmExecucao.getAddress().getPort();
        }
        return "http://localhost:" + portaEmExecucao + "/";
    }

    /** Stops listening, so that the service can't be reached until iniciar is called again. */
    public static synchronized void parar() {
        servidorEmExecucao.stop(0);
        servidorEmExecucao = null;
    }

    /** The exits recorded so far by the instance that iniciar started. */
    public static List<Saida> saidas() {
        synchronized (emExecucao) {
            return new ArrayList<>(emExecucao.saidas);
        }
    }

    /** java servico.ServicoMobileWebStub [port [data file]] */
    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServicoMobileWebStub stub = new ServicoMobileWebStub(args.length > 1 ? args[1] : "stubs/dados.json");
        System.out.println("Servidor: http://localhost:" + stub.escutar(porta).getAddress().getPort() + "/");
    }

    private HttpServer escutar(int porta) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext(CAMINHO, this::atender);
        server.start();
        return server;
    }

    private void atender(HttpExchange exchange) throws IOException {
        String operacao = exchange.getRequestURI().getPath().substring(CAMINHO.length());
        Map<String, String> q = lerParametros(exchange.getRequestURI().getRawQuery());
        String resposta;
        synchronized (this) {
            switch (operacao) {
                case "BuscarListaUnidadesNegocioMobile":
                    UnidadeNegocioWrapper unidades = new UnidadeNegocioWrapper();
                    unidades.UnidadesNegocio = dados.UnidadesNegocio;
                    resposta = unidades.toString();
                    break;
                case "AutenticarUsuarioPromax":
                    RetornoAutenticacaoMpdWrapper autenticacao = new RetornoAutenticacaoMpdWrapper();
                    autenticacao.retornoAutenticacaoMpd = autenticar(q.get("usuario"), q.get("senha"), q.get("unidadeNegocio"));
                    resposta = autenticacao.toString();
                    break;
                case "BuscarListaVeiculos":
                    VeiculoWrapper veiculos = new VeiculoWrapper();
                    veiculos.Veiculos = dados.Veiculos.getOrDefault(q.get("unidadeNegocio"), new ArrayList<>());
                    resposta = veiculos.toString();
                    break;
                case "RegistrarSaidaPortariaComHora":
                    RetornoRequisicaoMpdWrapper registro = new RetornoRequisicaoMpdWrapper();
                    registro.retornoRequisicaoMpdModel = registrarSaida(q);
                    resposta = registro.toString();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(corpo);
        }
    }

    private RetornoAutenticacaoMpdModel autenticar(String login, String senha, String unidade) {
        RetornoAutenticacaoMpdModel retorno = new RetornoAutenticacaoMpdModel();
        Usuario usuario = null;
        for (Usuario u : dados.Usuarios) {
            if (u.Usuario.equals(login)) {
                usuario = u;
            }
        }
        if (usuario == null) {
            retorno.Codigo = 1;
            retorno.MensagemErro = "Usuário não encontrado";
        } else if (!usuario.Senha.equals(senha)) {
            retorno.Codigo = 2;
            retorno.MensagemErro = "Senha inválida";
        } else if (!usuario.Unidades.contains(unidade)) {
            retorno.Codigo = 3;
            retorno.MensagemErro = "Usuário sem acesso a esta unidade de negócio";
        } else {
            retorno.SessionID = UUID.randomUUID().toString();
            retorno.Login = usuario.Login;
            retorno.nomeUsuario = usuario.Nome;
            retorno.FastCheckout = usuario.FastCheckout;
            sessoes.put(retorno.SessionID, usuario);
        }
        return retorno;
    }

    private RetornoRequisicaoMpdModel registrarSaida(Map<String, String> q) {
        RetornoRequisicaoMpdModel retorno = new RetornoRequisicaoMpdModel();
        retorno.Codigo = 2;
        Usuario usuario = sessoes.get(q.get("SessionID"));
        List<VeiculoModel> aguardando = dados.Veiculos.getOrDefault(q.get("unidade"), new ArrayList<>());
        VeiculoModel veiculo = null;
        for (VeiculoModel v : aguardando) {
            if (v.Placa.equals(q.get("placa1"))) {
                veiculo = v;
            }
        }
        String cpf = q.getOrDefault("cpfMot", "");

        if (usuario == null || !usuario.Login.equals(q.get("idUsuario")) || !usuario.Senha.equals(q.get("senha"))) {
            retorno.MensagemErro = "Sessão inválida: entre novamente";
        } else if (veiculo == null) {
            retorno.MensagemErro = "Veículo não aguarda saída nesta unidade";
        } else if (veiculo.motivoSituacao != null) {
            retorno.MensagemErro = veiculo.motivoSituacao;
        } else if (!veiculo.Rastreado && cpf.trim().isEmpty()) {
            retorno.Codigo = 201;
            retorno.MensagemErro = "Veículo não rastreado: validação spot necessária";
        } else {
            Saida saida = new Saida();
            saida.unidade = q.get("unidade");
            saida.idUsuario = usuario.Login;
            saida.cpfMot = cpf;
            saida.placa1 = q.get("placa1");
            saida.placa2 = q.getOrDefault("placa2", "");
            saida.placa3 = q.getOrDefault("placa3", "");
            saida.horaAtual = q.get("horaAtual");
            saida.utilizaPontoApoio = Boolean.parseBoolean(q.get("utilizaPontoApoio"));
            saida.fase = Integer.parseInt(q.get("fase"));
            saidas.add(saida);
            aguardando.remove(veiculo);
            retorno.Codigo = 0;
            retorno.MensagemErro = "";
        }
        return retorno;
    }

    private static Map<String, String> lerParametros(String query) {
        Map<String, String> parametros = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parametros;
    }
}
