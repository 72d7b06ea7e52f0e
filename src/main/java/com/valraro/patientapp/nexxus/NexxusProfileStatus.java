package com.valraro.patientapp.nexxus;

public class NexxusProfileStatus {

    private boolean complete;              // true If entire workflow has completed, false otherwise
    private boolean newContact;            // true if will need to user POST to create contact
    private boolean contactCompleted;       // true if has create/update contact data been successful
    private boolean activityCompleted;      // true if has create activity notes been successful
    private boolean optinPsaCompleted;      // true if has optin for psa been successful
    private boolean optinPsoCompleted;      // true if has optin for pso been successful
    private boolean optinPsaRequired;       // true if profile should optin to PSA
    private boolean optinPsoRequired;       // true if profile should optin to PsO
    private int attempts;                   // total number of sync attempts

    /**
     * Complete requires the contact and activity steps to have succeeded, plus every opt-in that
     * is marked required. An opt-in that is not required counts as done.
     */
    public void updateIsComplete() {
        boolean contactsAllCompleted = isContactCompleted()
                && isActivityCompleted()
                && (isOptinPsaCompleted() || !isOptinPsaRequired())
                && (isOptinPsoCompleted() || !isOptinPsoRequired());
        setComplete(contactsAllCompleted);
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isNewContact() {
        return newContact;
    }

    public void setNewContact(boolean newContact) {
        this.newContact = newContact;
    }

    public boolean isContactCompleted() {
        return contactCompleted;
    }

    public void setContactCompleted(boolean contactCompleted) {
        this.contactCompleted = contactCompleted;
    }

    public boolean isActivityCompleted() {
        return activityCompleted;
    }

    public void setActivityCompleted(boolean activityCompleted) {
        this.activityCompleted = activityCompleted;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public boolean isOptinPsaCompleted() {
        return optinPsaCompleted;
    }

    public void setOptinPsaCompleted(boolean optinPsaCompleted) {
        this.optinPsaCompleted = optinPsaCompleted;
    }

    public boolean isOptinPsoCompleted() {
        return optinPsoCompleted;
    }

    public void setOptinPsoCompleted(boolean optinPsoCompleted) {
        this.optinPsoCompleted = optinPsoCompleted;
    }

    public boolean isOptinPsaRequired() {
        return optinPsaRequired;
    }

    public void setOptinPsaRequired(boolean optinPsaRequired) {
        this.optinPsaRequired = optinPsaRequired;
    }

    public boolean isOptinPsoRequired() {
        return optinPsoRequired;
    }

    public void setOptinPsoRequired(boolean optinPsoRequired) {
        this.optinPsoRequired = optinPsoRequired;
    }

    @Override
    public String toString() {
        return "NexxusProfileStatus{" +
                "complete=" + complete +
                ", newContact=" + newContact +
                ", contactCompleted=" + contactCompleted +
                ", activityCompleted=" + activityCompleted +
                ", optinPsaCompleted=" + optinPsaCompleted +
                ", optinPsoCompleted=" + optinPsoCompleted +
                ", optinPsaRequired=" + optinPsaRequired +
                ", optinPsoRequired=" + optinPsoRequired +
                ", attempts=" + attempts +
                '}';
    }
}
