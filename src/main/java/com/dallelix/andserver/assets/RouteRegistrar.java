package com.dallelix.andserver.assets;

import com.dallelix.andserver.RequestHandler;

import java.util.Map;

/**
 * Registers the request handlers of a route by their paths.
 */
public interface RouteRegistrar {

    /**
     * Adds this route's handlers to the given map, keyed by request path.
     */
    void register(Map<String, RequestHandler> routes);
}
