/*
 * Holds two fixed DsKey constants, one marked as MasterCard's and one as Visa's. Each is built
 * once, when the class is first initialised, and is then shared by every reader through static
 * access. Each key is made from five values: an identifier, a ten-character code, the RSA
 * algorithm tag, and two long Base64 text blocks. Those blocks are joined with + at compile time,
 * because every part is a literal. The class does no parsing or checking of those strings itself.
 * The two identifiers have different shapes: forty hex digits for one, a dashed UUID form for the
 * other. Code that reads them therefore cannot rely on a single identifier format.
 */
package in.dortarix.trident.security;

/**
 * Declared abstract with no constructor of its own, so it cannot be created with new, though the
 * compiler still supplies a default constructor and a subclass could be written. Both fields are
 * public static final, so the references can never be reassigned; whether the DsKey objects
 * themselves can change depends on DsKey. Their initialisers run in textual order, masterCardKey
 * before visaKey, on first access to either field. If the DsKey constructor throws for either one,
 * that first access fails with ExceptionInInitializerError, and later accesses fail with
 * NoClassDefFoundError.
 */
public abstract class CardNetworkKeys {
   /**
    * This is the MasterCard Key.
    */
   public static final DsKey masterCardKey = new DsKey("3c5ed3190a9ae4b692566bbfde7483be28002388",
           "A000000004",
           KeyAlgorithm.RSA,
           "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxhfEFuMQfwKcHwSm1rbHmT82eKSCmgpf+8QZwuI" +
           "BCofl62Y5XDli5eOQeo5+iToJKKgEroMLrIjvvXDSp5MHu0mDmTChD4hiy9s4cAkJokBObgU9HorCOsjSwqNuF" +
           "ovO3jXMp4lgeCTFsF5iAJTZBPN0Nyg2mVZ4kjyAc/4V5oaKEmCgA+Kbi0UNum9n2wN/UYpNiZktk+lr0XrCoOs7" +
           "KKxGQ2upI7Lr3pO0unIput0IcGQCcehQM4UYvd31x5u8harrun7c6H3jmpPoqEy3DqojvxR05B7zlkqUdbYGu57" +
           "9pCMRijXMyyRfrWEip44pEzJLz1kNCUcvPV8G3ltP3QIDAQAB",
           "MIIFxzCCA6+gAwIBAgIQFsjyIuqhw80wNMjXU47lfjANBgkqhkiG9w0BAQsFADB8MQswCQYDVQQGEwJVUzETMB" +
           "EGA1UEChMKTWFzdGVyQ2FyZDEoMCYGA1UECxMfTWFzdGVyQ2FyZCBJZGVudGl0eSBDaGVjayBHZW4gMzEuMCwGA1U" +
           "EAxMlUFJEIE1hc3RlckNhcmQgSWRlbnRpdHkgQ2hlY2sgUm9vdCBDQTAeFw0xNjA3MTQwNzI0MDBaFw0zMDA3MT" +
           "UwODEwMDBaMHwxCzAJBgNVBAYTAlVTMRMwEQYDVQQKEwpNYXN0ZXJDYXJkMSgwJgYDVQQLEx9NYXN0ZXJDYXJkIElk" +
           "ZW50aXR5IENoZWNrIEdlbiAzMS4wLAYDVQQDEyVQUkQgTWFzdGVyQ2FyZCBJZGVudGl0eSBDaGVjayBSb290IENBMII" +
           "CIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAxZF3nCEiT8XFFaq+3BPT0cMDlWE76IBsdx27w3hLxwVLog42" +
           "UTasIgzmysTKpBc17HEZyNAqk9GrCHo0Oyk4JZuXHoW80goZaR2sMnn49ytt7aGsE1PsfVup8gqAorfm3IFab2/CniJ" +
           "JNXaWPgn94+U/nsoaqTQ6j+6JBoIwnFklhbXHfKrqlkUZJCYaWbZRiQ7nkANYYM2Td3N87FmRanmDXj5BG6lc9o1clT" +
           "C7UvRQmNIL9OdDDZ8qlqY2Fi0eztBnuo2DUS5tGdVy8SgqPM3E12ftk4EdlKyrWmBqFcYwGx4AcSJ88O3rQmRBMxtk0" +
           "r5vhgr6hDCGq7FHK/hQFP9LhUO91qxWEtMn76Sa7DPCLas+tfNRVwG12FBuEZFhdS/qKMdIYUE5Q6uwGTEvTzg2kmgJ" +
           "T3sNa6dbhlYnYn9iIjTh0dPGgiXap1Bhi8B9aaPFcHEHSqW8nZUINcrwf5AUi+7D+q/AG5ItiBtQTCaaFm74gv51yut" +
           "zwgKnH9Q+x3mtuK/uwlLCslj9DeXgOzMWFxFguuwLGX39ktDnetxNw3PLabjHkDlGDIfx0MCQakM74sTcuW8ICiHvNA" +
           "7fxXCnbtjsy7at/yXYwAd+IDS51MA/g3OYVN4M+0pG843Re6Z53oODp0Ymugx0FNO1NxT3HO1hd7dXyjAV/tN/GGcCA" +
           "wEAAaNFMEMwDgYDVR0PAQH/BAQDAgGGMBIGA1UdEwEB/wQIMAYBAf8CAQEwHQYDVR0OBBYEFNSlUaqS2hGLFMT/EXrhHe" +
           "Ex+UqxMA0GCSqGSIb3DQEBCwUAA4ICAQBLqIYorrtVz56F6WOoLX9CcRjSFim7gO873a3p7+62I6joXMsMr0nd9nRPcEwd" +
           "uEloZXwFgErVUQWaUZWNpue0mGvU7BUAgV9Tu0J0yA+9srizVoMvx+o4zTJ3Vu5p5aTf1aYoH1xYVo5ooFgl/hI/EXD2lo/x" +
           "OUfPKXBY7twfiqOziQmTGBuqPRq8h3dQRlXYxX/rzGf80SecIT6wo9KavDkjOmJWGzzHsn6Ryo6MEClMaPn0te87ukNN740A" +
           "dPhTvNeZdWlwyqWAJpsv24caEckjSpgpoIZOjc7PAcEVQOWFSxUesMk4Jz5bVZa/ABjzcp+rsq1QLSJ5quqHwWFTewChwpw5" +
           "gpw+E5SpKY6FIHPlTdl+qHThvN8lsKNAQg0qTdEbIFZCUQC0Cl3Ti3q/cXv8tguLJNWvdGzB600Y32QHclMpeyabT4/QeOes" +
           "qpx6Da70J2KvLT1j6Ch2BsKSzeVLahrjnoPrdgiIYYBOgeA3T8SE1pgagt56R7nIkRQbtesoRKi+NfC7pPb/G1VUsj/cRE" +
           "AHH1i1UKa0aCsIiANfEdQN5Ok6wtFJJhp3apAvnVkrZDfOG5we9bYzvGoI7SUnleURBJ+N3ihjARfL4hDeeRHhYyLkM3kE" +
           "yEkrJBL5r0GDjicxM+aFcR2fCBAkv3grT5kz4kLcvsmHX+9DBw==");

   /**
    * This is the Visa Key.
    */
   public static final DsKey visaKey = new DsKey("747da056-476c-4296-a7c4-7e853e235ef0",
           "A000000003",
           KeyAlgorithm.RSA,
           "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkgASyOWgJ3/AsqZ/7ChExPlN3t2K7mM1JKjaRDB9LD" +
           "zKQgFtVd98YpJZuUdEt2RThM85Zi9trUco12gev1iVGuumo0c9g4mPPu8eQnDCTVZcKkujhk5Zr1xjsT1yFc+oc" +
           "QrAG+5iku3J6RqZI1Q/znuLvGZnlK3D1inXh/nuQX3lqdiHpYfPaVOLaSfOD5T05S42d0y2tjrrRS7DARMXK+Iq" +
           "VpxHG6ZM7wDwUQAQVWW5FkwPYlTPb+TFyCRs1w7EFSRDoMZv5MkF3jtybTcrWDmkOrEIvs/YBd9qZT94bK1ENoy" +
           "dxwp2Zjsqx5fLUFsYQCDGf1h6IKbxBrn4teHsgQIDAQAB",
           "MIIFqTCCA5GgAwIBAgIPUT6WAAAA20Qn7qzgvuFIMA0GCSqGSIb3DQEBCwUAMG8xCzAJBgNVBAYTAlVTMQ0wC" +
           "wYDVQQKDARWSVNBMS8wLQYDVQQLDCZWaXNhIEludGVybmF0aW9uYWwgU2VydmljZSBBc3NvY2lhdGlvbjEgMB4GA" +
           "1UEAwwXVmlzYSBQdWJsaWMgUlNBIFJvb3QgQ0EwHhcNMjEwMzE2MDAwMDAwWhcNNDEwMzE1MDAwMDAwWjBvMQswC" +
           "QYDVQQGEwJVUzENMAsGA1UECgwEVklTQTEvMC0GA1UECwwmVmlzYSBJbnRlcm5hdGlvbmFsIFNlcnZpY2UgQXNzb" +
           "2NpYXRpb24xIDAeBgNVBAMMF1Zpc2EgUHVibGljIFJTQSBSb290IENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMII" +
           "CCgKCAgEA2WEbXLS3gI6LOY93bP7Kz6EO9L1QXlr8l+fTkJWZldJ6QuwZ1cv4369tfjeJ8O5wSJiDcVw7eNdOP73L" +
           "fAtwHlTnUnb0e9ILTTipc5bkNnAevocrJACsrpiQ8jBI9ttpcqKUeJgzW4Ie25ypirKroVD42b4E0iICK2cZ5QfD4BSz" +
           "Unftp4Bqh8AfpGvG1lreCaD53qrsy5SUadY/NaeUGOkqdPvDSNoDIdrbExwnZaSFUmjQT1svKwMqGo2GFrgJ4cULEp4NN" +
           "j5rga8YTTZ7Xo5MblHrLpSPOmJev30KWi/BcbvtCNYNWBTg7UMzP3cKMQ1pGLvG2PgvFTZSRvH3QzngJRgrDYYOJ6kj9ave" +
           "+6yOOFqj80ZCuH0Nugt2mMS3c3+Nksaw+6H3cQPsE/Gv5zjfsKleRhEFtE1gyrdUg1DMgu8o/YhKM7FAqkXUn74zwoRFgx3Mi5" +
           "OaGTQbg+NlwJgR4sVHXCV4s9b8PjneLhzWMn353SFARF9dnO7LDBqqtT6WltJu1z9x2Ze0UVNZvxKGcyCkLody29O8j9/MGZ8S" +
           "OSUu4U6NHrebKuuf9Fhtn6PqQ4ppkhy6sReXeV5NVGfVpDYY5ZAKEWqTYgMULWpQ2Py4BGpFzBe07jXkyulRpoKvz14iXeA0oq1" +
           "6c94DrFYX0jmrWLeU4a/TCZQLFIsCAwEAAaNCMEAwHQYDVR0OBBYEFEtNpg77oBHorQvi8PMKAC+sixb7MA8GA1UdEwEB/wQFMAMB" +
           "Af8wDgYDVR0PAQH/BAQDAgEGMA0GCSqGSIb3DQEBCwUAA4ICAQC5BU9qQSZYPcgCp2x0Juq59kMmXuBly094DaEnPqvtCgwwAirkv8x8/" +
           "QSOxiWWiu+nveyuR+j6Gz/fJaV4u+J5QEDycfk605Mw3HIcJOeZvDgk1eyOmQwUP6Z/BdQTNJmZ92Z8dcG5yWCxLBrqPH7ro3Ssjh" +
           "Yq9duIJU7jfizCJCN4W8tp0D2pWBe1/CYNswP4GMs5jQ5+ZQKN/L5JFdwVTu7XPt8b5zfgbmmQpVmUn0oFwm3OI++Z6gEpNmW5bd/" +
           "2oUIZoG96Qff2fauVMAYiWQvNnL3y1gkRguTOSMVUCCiGfdvwu5ygowillvV2nHb7+YibQ9N5Z2spP0o9Zlfzoat27WFpyK47TiUdu" +
           "/4toarLKGZP+hbA/F4xlnM/8EfZkE1DeTTI0lhN3O8yEsHrtRl1OuQZ/IexHO8UGU6jvn4TWo10HYeXzrGckL7oIXfGTrjPzfY62T5HDW" +
           "/BAEZS+9Tkijz25YM0fPPz7IdlEG+k4q4YwZ82j73Y9kDEM5423mrWorq/Bq7I5Y8v0LTY9GWHYrpElYf0WdOXAbsfwQiT6qnRio+p82Vyq" +
           "lY8Jt6VVA6CDy/iHKwcj1ELEnDQfVv9hedoxmnQ6xe/nK8czclu9hQJRv5Lh9gk9Q8DKK2nmgzZ8SSQ+lr3mSSeY8JOMRlE+RKdOQIChWt" +
           "hTJKh7w==");
}
