/*
 * Wraps a participation choice as a one-letter code, "I" for true and "N" for false, fixed at
 * construction.
 */
package hu.wellera.lukapp.models;

public class GameParticipationWrapper {

    public GameParticipationWrapper(boolean wantToParticipate) {
        this.participation = wantToParticipate ? "I" : "N";
    }

    final String participation;

    public String getParticipation() {
        return participation;
    }
}
