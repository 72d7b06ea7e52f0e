/*
 * Maps tip image names from the data to the names used to look up local images, and returns any
 * unmatched name unchanged.
 */
package com.valraro.patientapp.ui.tips.headline;

public class HeadLineOverWrite {
        public  String getImageName( String name){
                // Only Tip19Front is replaced here, and a null name is returned as null.
                if(name!=null && name.equals("Tip19Front")){
                        return "tip6front";
                }
                return  name;
        }

        public String getQuoteImageName(String name) {

                // Each check compares against the current value, so a name is rewritten at most
                // once; the Tip16 and Tip37 pairs both map to the tip16 images.
                if(name.equals("Tip16FrontA")){ name="tip16afront";
                }
                if(name.equals("Tip16FrontB")){ name="tip16bfront";
                }
                if(name.equals("Tip22FrontA")){ name="tip22afront";
                }
                if(name.equals("Tip22FrontB")){ name="tip22bfront";
                }
                if(name.equals("Tip37FrontA")){ name="tip16afront";
                }
                if(name.equals("Tip37FrontB")){ name="tip16bfront";
                }
                if(name.equals("Tip44FrontA")){ name="tip44afront";
                }
                if(name.equals("Tip44FrontB")){ name="tip44bfront";
                }
                return name;

        }

}
