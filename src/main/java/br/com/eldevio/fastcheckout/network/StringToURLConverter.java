package br.com.eldevio.fastcheckout.network;

import java.net.MalformedURLException;
import java.net.URL;

public class StringToURLConverter {
  private StringToURLConverter() {
  }

  public static URL convertStringToURL(String endereco) {
    String protocol = getProtocolFromString(endereco);
    String host = getHostFromString(endereco);
    int port = getPortFromString(endereco, protocol);
    String path = getPathFromString(endereco);
    URL url = null;

    try {
      url = new URL(protocol, host, port, path);
    } catch (MalformedURLException e) {
      // endereço malformado: retorna null
    }

    return url;
  }

  private static int getPortFromString(String endereco, String protocol) {
    String enderecoAux = removeProtocol(endereco);
    int port = -1;

    // The port is the digits after the last colon, up to the next slash; with no colon it is 80
    // for http or 443 for https, and a colon followed by no digits makes parseInt throw.
    if (enderecoAux.toLowerCase().lastIndexOf(':') != -1) {
      port = Integer.parseInt(enderecoAux.substring(enderecoAux
              .toLowerCase().lastIndexOf(':') + 1).split("/")[0]
          .replaceAll("[^0-9]+", ""));
    } else if (protocol.equals("http")) {
      port = 80;
    } else if (protocol.equals("https")) {
      port = 443;
    }

    return port;
  }

  private static String getPathFromString(String endereco) {
    StringBuilder pathSb = new StringBuilder(endereco);

    if (endereco.toLowerCase().lastIndexOf("://") != -1) {
      pathSb = new StringBuilder(removeProtocol(endereco));
    }

    // Rebuilds the path from the segments after the host and always ends it with a slash, so
    // "srv/app" becomes "/app/".
    if (!pathSb.toString().contains("/")) {
      return "/";
    }
    String[] pathArray = pathSb.toString().split("/");
    StringBuilder path = new StringBuilder();

    for (int i = 1; i < pathArray.length; i++) {
      path.append("/").append(pathArray[i]);
    }
    path.append("/");
    return path.toString();
  }

  private static String getHostFromString(String endereco) {
    String enderecoAux = endereco;
    if (endereco.toLowerCase().lastIndexOf("://") != -1) {
      enderecoAux = removeProtocol(endereco);
    }

    // Cuts at the first colon to drop the port, then at the first slash to drop the path.
    if (enderecoAux.lastIndexOf(':') != -1) {
      enderecoAux = enderecoAux.substring(0, enderecoAux.indexOf(':'));
    }

    if (enderecoAux.contains("/")) {
      enderecoAux = enderecoAux.split("/")[0];
    }
    return enderecoAux;
  }

  private static String removeProtocol(String endereco) {
    return endereco.substring(endereco.toLowerCase().lastIndexOf("://") + 3);
  }

  private static String getProtocolFromString(String endereco) {
    if (endereco.toLowerCase().lastIndexOf("https://") != -1) {
      return "https";
    } else {
      return "http";
    }
  }
}
