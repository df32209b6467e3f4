/*
 * Callback receiving the chosen category, which may be any Serializable type.
 */
package com.evmero.pathology.ui.interf;

import java.io.Serializable;

public interface ICategorySelectListener<T extends Serializable> {
    void onCategorySelected(T category);
}
