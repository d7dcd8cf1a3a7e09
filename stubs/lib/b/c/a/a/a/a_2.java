// Stands in for the form POST helper's callback: the reply parsed into T, or an error text.
package b.c.a.a.a;

public abstract class a_2<T> {

    public abstract void a(int requestID, T response);

    public abstract void a(int requestID, String errorMsg);
}
