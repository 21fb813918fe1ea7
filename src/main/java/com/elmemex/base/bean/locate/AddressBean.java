package com.elmemex.base.bean.locate;

import java.io.Serializable;

/** One row of the city manager: a page's city and what its header shows. */
public class AddressBean implements Serializable {
    /**
     * Fixed, so compatible field changes still read older serialized copies.
     */
    private static final long serialVersionUID = 1L;
    /**
     * City and HeaderBean must stay Serializable, or writing an AddressBean fails.
     */
    private City city;
    private HeaderBean header;

    public City getCity() { return city; }
    public void setCity(City city) { this.city = city; }
    public HeaderBean getHeader() { return header; }
    public void setHeader(HeaderBean header) { this.header = header; }

    @Override
    public String toString() {
        return "AddressBean{city=" + city + ", header=" + header + "}";
    }
}
