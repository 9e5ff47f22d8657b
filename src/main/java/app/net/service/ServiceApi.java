package app.net.service;

/**
 * The Retrofit interface that ApiServices builds its proxy from. No call site in the app asks for an
 * endpoint yet, so it declares none.
 */
public interface ServiceApi {
}
