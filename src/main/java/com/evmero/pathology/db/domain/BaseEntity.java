package com.evmero.pathology.db.domain;

import com.lidroid.xutils.db.annotation.Column;

public class BaseEntity {

    @Column(column = "_id")
    private int id;

    public int getId() {
        return id;
    }
}
