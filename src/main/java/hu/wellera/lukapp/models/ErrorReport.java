/*
 * Error report for a station: its id, a Reason type, a picture string and a free-text description.
 * These are set through the full constructor or the setters, and the no-argument constructor
 * leaves all four null. Nothing here validates or links the fields.
 */
package hu.wellera.lukapp.models;

public class ErrorReport {

    private Long stationId;
    private Reason errorReportType;
    private String errorReportPicture;
    private String errorDescription;

    public ErrorReport() {
    }

    /**
     * Stores the four values exactly as given, with no null or empty checks.
     */
    public ErrorReport(Long stationId, Reason errorReportType, String errorReportPicture, String errorDescription) {
        this.stationId = stationId;
        this.errorReportType = errorReportType;
        this.errorReportPicture = errorReportPicture;
        this.errorDescription = errorDescription;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Reason getErrorReportType() {
        return errorReportType;
    }

    public void setErrorReportType(Reason errorReportType) {
        this.errorReportType = errorReportType;
    }

    public String getErrorReportPicture() {
        return errorReportPicture;
    }

    public void setErrorReportPicture(String errorReportPicture) {
        this.errorReportPicture = errorReportPicture;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
