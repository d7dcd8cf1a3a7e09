// Stands in for the form POST helper's callback: the reply parsed into T, or an error text.
package formpost;

public abstract class FormCallback<T> {

    public abstract void onSuccess(int requestID, T response);

    public abstract void onFailure(int requestID, String errorMsg);
}
