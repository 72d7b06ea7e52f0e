package com.valraro.patientapp.nexxus;

import com.valraro.patientapp.model.Profile;
import com.valraro.patientapp.nexxus.client.NexxusClient;
import com.valraro.patientapp.nexxus.entities.ActivityDataEntity;
import com.valraro.patientapp.nexxus.entities.AddressCriteriaEntity;
import com.valraro.patientapp.nexxus.entities.ContactDataEntity;
import com.valraro.patientapp.nexxus.entities.EmailCriteriaEntity;
import com.valraro.patientapp.nexxus.entities.OptInDataEntity;
import com.valraro.patientapp.nexxus.results.Result;

/**
 * Runs the multi-step Nexxus sync: find the contact, create or update it, then create the activity
 * and the opt-ins. A NexxusProfileStatus records progress, so later calls can skip the steps that
 * already succeeded.
 */
public class NexxusManager {

    private static final int PSA = 1;
    private static final int PSO = 2;

    private final NexxusClient mClient;

    public NexxusManager() {
        mClient = new NexxusClient();
        // Enable debugging to view full json response from Nexxus
        mClient.setDebug(true);
    }

    /**
     * Attempt to create/sync profile from local data to Nexxus. Nexxus API calls may partially complete,
     * so we save some data about the status on a NexxusProfileStatus object may call this multiple
     * times until complete.
     *
     * @param profile       current Local profile data to be synced
     * @param memberProfile previous state of Nexxus profile status (mapping of which calls have been made)
     */
    public NexxusProfileStatus sync(Profile profile, final NexxusProfileStatus memberProfile) {
        // Count the number of sync attempts
        memberProfile.incrementAttempts();

        // Look up by email or address to attempt to find the contact in Nexxus.
        Result contactListResponse = findByEmail(profile);

        // A failed lookup doesn't show that the contact is new: leave the status, a later sync
        // looks again.
        if (!contactListResponse.isSuccessAndOK()) {
            return memberProfile;
        }

        // If the email search found nobody, this is expected to be null. It is replaced below by
        // the address search.
        String memberId = contactListResponse.getFirstResponse();
        boolean addEmail = false;

        // Look up via email returned 0 results so attempt to look up via address
        if (contactListResponse.getResponses() != null && contactListResponse.getResponses().length == 0 ) {
            memberId = findByAddress(profile);
            // A contact found by address has no matching email on it, so the update adds the
            // email.
            addEmail = memberId != null;
        }

        // If still not found, then will create new contact by using POST API
        if (memberId == null) {

            // Determine which opt-ins need to be made
            if (profile.isIndicationPsa()) {
                memberProfile.setOptinPsaRequired(true);
            }
            if (profile.isIndicationPso()) {
                memberProfile.setOptinPsoRequired(true);
            }
        }
        // Set on every attempt, so a retry updates the contact that an earlier attempt created.
        memberProfile.setNewContact(memberId == null);

        // Create/Update contact data in Nexxus
        Result dataResponse;
        if (memberProfile.isNewContact()) {
            dataResponse = createContact(profile);
        } else {
            dataResponse = updateContact(memberId, profile, addEmail);
        }

        if (dataResponse.isSuccessAndOK()) {
            // mark in Nexxus object the contact data was completed successfully
            memberProfile.setContactCompleted(true);

            // If able to determine contact id of newly created/updated contact
            String cttId = dataResponse.getFirstResponse();
            // Without a returned contact id, the activity and opt-in steps are skipped. They are
            // retried on a later attempt.
            if (cttId != null) {
                // If activity not completed, attempt to update. Once completed will not run again.
                if (!memberProfile.isActivityCompleted()) {
                    boolean activityCompleted = createActivity(cttId, profile.isPrescribed());
                    memberProfile.setActivityCompleted(activityCompleted);
                }

                // Perform Opt Ins (subscriptions) for relevant indications.

                if (memberProfile.isOptinPsaRequired() && !memberProfile.isOptinPsaCompleted()) {
                    // The PSA and PSO opt-ins succeed or fail independently. Each one is retried
                    // until it succeeds.
                    boolean optinCompleted = createOptIn(cttId, PSA);
                    memberProfile.setOptinPsaCompleted(optinCompleted);
                }

                if (memberProfile.isOptinPsoRequired() && !memberProfile.isOptinPsoCompleted()) {
                    boolean optinCompleted = createOptIn(cttId, PSO);
                    memberProfile.setOptinPsoCompleted(optinCompleted);
                }

            }
        } else {
            // mark in Nexxus object the contact data was NOT completed successfully
            memberProfile.setContactCompleted(false);
        }

        // Must run last so that complete reflects every flag set above.
        memberProfile.updateIsComplete();
        return memberProfile;
    }

    private String findByAddress(Profile profile) {
        AddressCriteriaEntity criteria = new AddressCriteriaEntity();
        criteria.setLastName(profile.getLastName());
        criteria.setFirstName(profile.getFirstName());
        criteria.setZip(profile.getZip());

        return mClient.findIds(criteria).getFirstResponse();
    }

    private Result findByEmail(Profile profile) {
        String email = profile.getEmail();
        EmailCriteriaEntity criteria = new EmailCriteriaEntity(email);

        return mClient.findIds(criteria);
    }

    private Result createContact(Profile profile) {
        // Create and populate the Contact (Profile) Data Entity
        ContactDataEntity data = new ContactDataEntity();
        data.setFirstName(profile.getFirstName());
        data.setLastName(profile.getLastName());
        data.setZip(profile.getZip());
        data.setEmail(profile.getEmail());
        data.setLeadSource();
        data.setTitrationStartDate(profile.getStartDate());
        data.setPrescribed(profile.isPrescribed());

        // If neither indication is set, no indication is sent.
        if (profile.isIndicationPsa() && profile.isIndicationPso()) { // PsO and PsA
            data.setIndicationBoth();
        } else if (profile.isIndicationPso()) { // PsO
            data.setIndicationPsO();
        } else if (profile.isIndicationPsa()) { // PsA
            data.setIndicationPsa();
        }

        return mClient.create(data);
    }

    private Result updateContact(String cttId, Profile profile, boolean addEmail) {

        // Create and populate the Contact (Profile) Data Entity
        ContactDataEntity data = new ContactDataEntity();
        data.setId(cttId);

        // optional add email to record only if matched via 'findByAddress'
        if (addEmail) {
            data.setEmail(profile.getEmail());
        }

        // Sync the current start date
        data.setTitrationStartDate(profile.getStartDate());

        return mClient.update(data);
    }

    private boolean createActivity(String cttId, boolean prescribed) {
        ActivityDataEntity data = new ActivityDataEntity(cttId, prescribed);

        Result activity = mClient.create(data);
        return activity.isSuccessAndOK();
    }

    private boolean createOptIn(String contactId, int topicId) {
        OptInDataEntity data = new OptInDataEntity(contactId);
        data.setStatusIn();
        data.setChannelEmail();
        if (topicId == PSA) {
            data.setTopicIdPsa();
        }
        if (topicId == PSO) {
            data.setTopicIdPso();
        }
        Result optIn = mClient.create(data);
        return optIn.isSuccessAndOK();
    }
}
