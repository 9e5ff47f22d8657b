package h.g.a;

/**
 * Stand-in for the permission library's result callback (mangled name kept): receives the data of
 * a permission request, e.g. the list of permissions.
 */
public interface a_2<T> {
    void a(T data);
}
