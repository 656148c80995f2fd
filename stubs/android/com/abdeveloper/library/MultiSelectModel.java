/*
 * Stand-in for the abdeveloper multi-select library (not served by a registry): one choice of a
 * MultiSelectDialog, an id and the name shown.
 */
package com.abdeveloper.library;

public class MultiSelectModel {

    private final Integer id;
    private final String name;

    public MultiSelectModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
