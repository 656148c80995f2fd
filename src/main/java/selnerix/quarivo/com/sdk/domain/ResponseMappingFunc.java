/*
 * Unwraps a ResponseWrapper to its body, for use as an Rx map function; a null wrapper or a null
 * body both yield null.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.functions.Func1;

import selnerix.quarivo.com.sdk.model.ResponseWrapper;

public class ResponseMappingFunc<R> implements Func1<ResponseWrapper<R>, R> {
    @Override
    public R call(ResponseWrapper<R> responseWrapper) {
        if (responseWrapper == null)
            return null;

        return responseWrapper.body;
    }
}
