/*
 * Maps one row of the citys table for xUtils DbUtils and links each city to its Province through
 * province_id. The unique index created with the table means two cities cannot share a name.
 */
package com.evmero.pathology.db.domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="citys",execAfterTableCreated = "CREATE UNIQUE INDEX idx_citys_name ON citys(name)")
public class City extends BaseEntity{
    @Column(column = "name")
    public String name;
    @Column(column = "city_num")
    public String cityNum;
    @Foreign(column = "province_id", foreign = "_id")
    public Province province;

    @Override
    public String toString() {
        return "City{" +
                "id=" + getId() +
                ", name='" + name + '\'' +
                ", cityNum=" + cityNum +
                ", province=" + province +
                '}';
    }
}
