/*
 * Maps a row of the provinces table. Its cities are not stored in this row; they are fetched
 * lazily from citys rows whose province_id matches this row's _id.
 */
package com.evmero.pathology.db.domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;

@Table(name = "provinces")
public class Province extends BaseEntity{
    @Column(column = "name")
    public String name;

    @Finder(valueColumn = "_id", targetColumn = "province_id")
    public FinderLazyLoader<City> citys;


    @Override
    public String toString() {
        return "Province{" +
                "id=" + getId() +
                ", name='" + name + '\'' +
                '}';
    }
}
