// Stand-in for the maker's invoice validation client library (com.ixvalio.baseunica, not served by
// any registry): the callback that receives the validation service's answer.
package com.ixvalio.baseunica.buInterfaceHandler;

public interface BUResponseClientHandlerInterface {

    void onSuccess(byte[] data, String clientInfo);

    void onFailure(int statusCode, byte[] data, String clientInfo, Throwable error);
}
