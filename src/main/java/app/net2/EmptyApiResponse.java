/*
 * ApiResponse subclass that adds nothing and is built through ApiResponse's no-argument
 * constructor.
 */
package app.net2;

import com.torsaria.support.net.ApiResponse;

public final class EmptyApiResponse<T> extends ApiResponse<T> {
    public EmptyApiResponse() {
        super();
    }
}
