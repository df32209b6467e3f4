package com.evmero.pathology.ui.interf;

/**
 * One untyped result is passed back, so receivers cast it themselves.
 */
public interface ICallbackResult {

    void OnBackResult(Object result);
}
