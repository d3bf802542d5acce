// Stands in for the backend's error replies: a non-2xx status with the ResponseError JSON the app reads.
package stubserver;

/** Thrown by a handler; StubServer answers {uiErrorMessage, errorMessage, errorCode, statusCode}. */
class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, "400", message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, "404", message);
    }

    static ApiError conflict(String message) {
        return new ApiError(409, "409", message);
    }
}
