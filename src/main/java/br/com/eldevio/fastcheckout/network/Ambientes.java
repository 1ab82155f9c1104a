/*
 * Source-only annotation grouping the integer environment codes 0, 1 and 2.
 */
package br.com.eldevio.fastcheckout.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Ambientes {
  int OUTRO = 0;
  int AMBEV = 1;
  int REVENDA = 2;
}
