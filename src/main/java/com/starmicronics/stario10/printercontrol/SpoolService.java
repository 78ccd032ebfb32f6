/*
 * Declares the spooling side of a printer connection. It can submit a byte command list as a spool
 * job or as a plain queue entry, apply a configuration by spooler ID, read one job status or a
 * limited list of them, and turn an area command into text for a given type and width.
 */
package com.starmicronics.stario10.printercontrol;

import com.starmicronics.stario10.StarConfigurationSetResult;
import com.starmicronics.stario10.StarSpoolJobSettings;
import com.starmicronics.stario10.StarSpoolJobStatus;
import com.starmicronics.stario10.command.AreaCommand;
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo;

import java.util.List;

// Spooling, configuration and command conversion operations of a printer connection.
public interface SpoolService {
    int spool(List<Byte> commands, StarSpoolJobSettings settings, SpoolJobAdditionalInfo additionalInfo, int spoolFaultLimitCount);
    StarConfigurationSetResult setConfiguration(String spoolerId, int timeoutMillis);
    StarSpoolJobStatus getSpoolJobStatus(int jobId, int timeoutMillis);
    String convertCommand(AreaCommand command, String type, int width);
    void enqueue(List<Byte> commands, int maxEnqueueCount);
    List<StarSpoolJobStatus> listSpoolJobStatuses(int limit, int timeoutMillis);
}
