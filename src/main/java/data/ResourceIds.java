package data;

import vn.galsario.lichvannien.R;

/** Coordinate files of the mole-reading images. */
public abstract class ResourceIds {
    /** Indexed by LoaiBoi: man front, man back, woman front, woman back, face. */
    public static final int[] rawIds = {
            R.raw.coor_nam_mat_truoc, R.raw.coor_nam_mat_sau, R.raw.coor_nu_mat_truoc,
            R.raw.coor_nu_mat_sau, R.raw.coor_khuon_mat };
}
