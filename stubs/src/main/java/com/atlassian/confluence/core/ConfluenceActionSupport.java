// Stand-in for the base class of Confluence's xwork actions: keeps the field errors of a request.
package com.atlassian.confluence.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfluenceActionSupport {

    private final Map<String, List<String>> fieldErrors = new LinkedHashMap<>();

    public void addFieldError(String fieldName, String errorMessage) {
        fieldErrors.computeIfAbsent(fieldName, name -> new ArrayList<>()).add(errorMessage);
    }

    public Map<String, List<String>> getFieldErrors() {
        return fieldErrors;
    }

    public boolean hasErrors() {
        return !fieldErrors.isEmpty();
    }
}
