/*
 * Reads and writes, with Gson, a JSON object holding one RetornoAutenticacaoMpdModel, so parsing
 * and printing share one shape.
 */
package br.com.eldevio.fastcheckout.wrapper;

import br.com.eldevio.fastcheckout.dominio.model.RetornoAutenticacaoMpdModel;

import com.google.gson.Gson;

public class RetornoAutenticacaoMpdWrapper {


    /**
     * Gson binds the JSON key "retornoAutenticacaoMpd" to this field by its exact name.
     */
    public RetornoAutenticacaoMpdModel retornoAutenticacaoMpd;

    public static RetornoAutenticacaoMpdWrapper fromJson (String json){
        return new Gson().fromJson(json, RetornoAutenticacaoMpdWrapper.class);
    }

    public String toString(){
        return new Gson().toJson(this);
    }

}
