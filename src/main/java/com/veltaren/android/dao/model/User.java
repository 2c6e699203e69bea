/*
 * The signed-in user as returned by the users/me endpoint.
 */
package com.veltaren.android.dao.model;

public class User {
    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
