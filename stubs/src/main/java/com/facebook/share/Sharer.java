// Stand-in for Facebook Share's result type (its service can't be reached here).
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
