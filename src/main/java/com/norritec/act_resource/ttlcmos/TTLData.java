package com.norritec.act_resource.ttlcmos;

/**
 * One row of the TTL/CMOS summary table: part number, description, datasheet link and unit count.
 */
public class TTLData {
    public String partNumber = "";
    public String description = "";
    public String datasheetUrl = "";
    public int unit = 0;
}
