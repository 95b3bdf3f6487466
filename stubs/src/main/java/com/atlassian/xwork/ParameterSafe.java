// Stand-in for xwork's marker of setters that may take request parameters.
package com.atlassian.xwork;

public @interface ParameterSafe {
}
