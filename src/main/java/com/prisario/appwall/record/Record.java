/*
 * Plain holder of a record's name, size and time, each with a getter and setter and no checks.
 */
package com.prisario.appwall.record;

public class Record {
    private long time;
    private long size;
    private String name;

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

}
