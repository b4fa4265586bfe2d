// Stand-in for Facebook's Graph API response (its service can't be reached here): the callers read nothing from it.
package com.facebook;

public final class GraphResponse {
}
