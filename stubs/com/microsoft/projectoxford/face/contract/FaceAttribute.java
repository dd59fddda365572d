// Stand-in for the Face API client's FaceAttribute: the age and gender its service estimates.
package com.microsoft.projectoxford.face.contract;

public class FaceAttribute {
    public double age;
    /**
     * Holds only age and gender; the library's class also has smile and head pose.
     */
    public String gender;
}
