/*
 * Reads and writes, with Gson, a JSON object holding one RetornoRequisicaoMpdModel, so parsing and
 * printing share one shape.
 */
package br.com.eldevio.fastcheckout.wrapper;

import br.com.eldevio.fastcheckout.dominio.model.RetornoRequisicaoMpdModel;

import com.google.gson.Gson;

public class RetornoRequisicaoMpdWrapper {

    /**
     * Gson binds this field to the JSON key "retornoRequisicaoMpdModel", Model suffix included, by
     * its exact name.
     */
    public RetornoRequisicaoMpdModel retornoRequisicaoMpdModel;


    //build the wrapper from json
    public static RetornoRequisicaoMpdWrapper fromJson(String json) {
        return new Gson().fromJson(json, RetornoRequisicaoMpdWrapper.class);
    }

    public String toString(){
        return new Gson().toJson(this);
    }

}
