package callbacks;

public interface Invokable {
    Object invoke();
}
