package hu.wellera.lukapp.util;

/**
 * The app's name for the commons-lang3 string helpers; every call goes to the inherited static
 * methods.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
