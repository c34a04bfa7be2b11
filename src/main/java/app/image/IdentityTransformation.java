/*
 * A no-op transformation: it adds nothing to the disk cache key and hands back the input resource,
 * so a single shared INSTANCE serves every resource type.
 */
package app.image;

import com.bumptech.glide.f_2;

import engine.ImageResource;

import java.security.MessageDigest;

import transform.ResourceTransform;

public final class IdentityTransformation<T> implements ResourceTransform<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    // Returns the resource unchanged.
    @Override
    public final ImageResource transform(f_2 context, ImageResource resource, int i, int i2) {
        return resource;
    }
}
