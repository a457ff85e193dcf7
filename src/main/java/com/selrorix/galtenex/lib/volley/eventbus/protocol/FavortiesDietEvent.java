/*
 * Result-type-only event; unlike FavoritesDietEvent it carries no list.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class FavortiesDietEvent extends AbstractEventProtocolBase {

    public FavortiesDietEvent(int resultType) {
        super(resultType);
    }
}
