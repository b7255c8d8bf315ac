// Stand-in for the maker's invoice validation client library (com.ixvalio.baseunica, not served by
// any registry): the type of document asked about.
package com.ixvalio.baseunica.types;

public enum BUTypeDocument {
    BUTYPE_NFE,
    BUTYPE_NFCE
}
