/*
 * Carries one JSONObject response, given to the constructor and exposed as a public field.
 */
package com.quavelio.starspace.module.user.event;

import com.quavelio.starspace.event.BaseEvent;

import org.json.JSONObject;

public class ThirdLoginEvent extends BaseEvent {
    public JSONObject response;

    public ThirdLoginEvent(JSONObject response) {
        this.response = response;
    }
}
