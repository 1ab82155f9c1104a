/*
 * Vehicle phases, each carrying a fixed integer code from getValor; for example, ENTRADA_PA gives
 * 5.
 */
package br.com.eldevio.fastcheckout.dominio.model;

public enum FaseVeiculoEnum {
    SAIDA_CDD_FABRICA(3),
    ENTRADA_PA(5),
    SAIDA_PA(6);

    private final int tipoFase;

    FaseVeiculoEnum(int fase) {
        tipoFase = fase;
    }

    public int getValor() {
        return tipoFase;
    }
}
