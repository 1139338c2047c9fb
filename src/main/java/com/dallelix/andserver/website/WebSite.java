/*
 * Lets a website put its path-to-handler mappings into a shared registry map.
 */
package com.dallelix.andserver.website;

import com.dallelix.andserver.RequestHandler;

import java.util.Map;

public interface WebSite {

    void onRegister(Map<String, RequestHandler> registry);

}
