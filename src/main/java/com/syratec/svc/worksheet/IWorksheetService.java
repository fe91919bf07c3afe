package com.syratec.svc.worksheet;

import com.syratec.svc.vcc.agent.data.WorksheetData;

import java.util.Optional;

/**
 * Internal service for working with worksheets.
 */
public interface IWorksheetService {

    /**
     * Returns the worksheet for an interaction and campaign if exist.
     */
    Optional<WorksheetData> getWorksheet(String interactionId, long campaignId);

    /**
     * Creates a worksheet.
     */
    WorksheetData createWorksheet(String interactionId, WorksheetData worksheet);

    /**
     * Updates a worksheet.
     */
    WorksheetData updateWorksheet(String interactionId, WorksheetData worksheet);

    /**
     * Removes a worksheet.
     */
    WorksheetData removeWorksheet(String interactionId, long campaignId);
}
