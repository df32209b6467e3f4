package com.evmero.pathology.ui.interf;

/**
 * One untyped result is passed back, so receivers cast paramObject themselves.
 */
public interface ICallbackResult {

    void OnBackResult(Object paramObject);
}
