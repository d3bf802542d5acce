package hu.wellera.lukapp.models;

/**
 * Reply to an error report. Only its arrival is used; the body's content is not read.
 */
public class MessageResponse {
}
