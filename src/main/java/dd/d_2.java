package dd;

import Sc.l_2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * An l_2 whose items come from an emitter lambda.
 */
public class d_2<T> extends l_2<T> {
    public d_2(ObservableOnSubscribe<T> onSubscribe) {
        super(Observable.create(onSubscribe));
    }
}
