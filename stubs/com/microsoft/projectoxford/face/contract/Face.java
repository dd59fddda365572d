// Stand-in for the Face API client's Face: what its service tells of one face.
package com.microsoft.projectoxford.face.contract;

public class Face {
    /**
     * Holds only the attributes; the library's Face also has a face rectangle.
     */
    public FaceAttribute attributes;
}
