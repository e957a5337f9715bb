package flipboard.service;

import Sc.l_2;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Returns each call as an l_2 by handing it to RxJava's Observable adapter: a body type gets a
 * non-2xx reply as an error, Response<T> gets every reply.
 */
final class ObservableCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava3CallAdapterFactory delegate = RxJava3CallAdapterFactory.create();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != l_2.class) {
            return null;
        }
        Type itemType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type observableType = TypeToken.getParameterized(Observable.class, itemType).getType();
        return adapt(delegate.get(observableType, annotations, retrofit));
    }

    private static <R> CallAdapter<R, l_2<?>> adapt(CallAdapter<R, ?> observableAdapter) {
        return new CallAdapter<R, l_2<?>>() {
            @Override
            public Type responseType() {
                return observableAdapter.responseType();
            }

            @Override
            public l_2<?> adapt(retrofit2.Call<R> call) {
                return new l_2<>((Observable<?>) observableAdapter.adapt(call));
            }
        };
    }
}
